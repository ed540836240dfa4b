/*
 * Increments the shared counter 100 times, prints it, resets it, then prints it again.
 */
package redis;

public class test {
	public static void main(String[] args) {
		RedisClient client = new RedisClient();
		for(int i=0;i<100;i++) {
			client.addCounter();
		}
		
		System.out.println(client.getCounternumber());
		client.resetCounter();
		System.out.println(client.getCounternumber());
	}

}
