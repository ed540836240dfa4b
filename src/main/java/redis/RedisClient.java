/*
 * Wraps one Jedis connection so a Redis list serves as a queue and integer keys serve as counters.
 * Push adds to the left of the list named by redisTable and Pop takes from the right, so items
 * leave in arrival order. Each method catches any exception, rebuilds the connection through
 * getConnection and returns a failure value: false, null or Long.MAX_VALUE.
 */
package redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Protocol;
import redis.clients.jedis.util.IOUtils;

public class RedisClient {
	
	private String host;
	private int port;
	private Jedis jedis;
	
	protected final String redisTable = "test";
	
	public RedisClient(String host,int port) {
		this.host = host;
		this.port = port;
		getConnection();
	}
	
	public RedisClient() {
		host = System.getProperty("redis.host", "203.0.113.10");
		port = Protocol.DEFAULT_PORT;
		getConnection();
	}
	public void getConnection() {
		// Closes the previous connection, if any, before a new one replaces it after a failure.
		IOUtils.closeQuietly(jedis);
		jedis = new Jedis(host,port);
	}
	
	public boolean Push(String data) {
		boolean result = false;
		try {
			jedis.lpush(redisTable,data);
			result = true;
		}
		catch(Exception e) {
			getConnection();
			result = false;
		}
		return result;
	}
	
	public String Pop() {
		String result = null;
		try {
			result = jedis.rpop(redisTable);
		}
		catch(Exception e) {
			getConnection();
			result = null;
		}
		return result;
	}
	
	public long addCounter() {
		long number = -1;
		try {
			number = jedis.incr("counter");
		}
		catch(Exception e) {
			getConnection();
			// A failed call returns Long.MAX_VALUE rather than the initial -1.
			number = Long.MAX_VALUE;
		}
		return number;
	}
	
	public long getCounternumber() {
		long number = -1;
		try{
			// incrementing by zero reads the current value
			number = jedis.incrBy("counter", 0);
		}
		catch(Exception e) {
			getConnection();
			number = Long.MAX_VALUE;
		}
		return number;
	}
	
	public long addCounter(String key) {
		long number = -1;
		try {
			number = jedis.incr(key);
		}
		catch(Exception e) {
			getConnection();
			number = Long.MAX_VALUE;
		}
		return number;
	}
	
	public long getCounternumber(String key) {
		long number = -1;
		try{
			number = jedis.incrBy(key, 0);
		}
		catch(Exception e) {
			getConnection();
			number = Long.MAX_VALUE;
		}
		return number;
	}
	
	public boolean resetCounter() {
		long number = 0;
		try{
			number = jedis.incrBy("counter", 0);
		}
		catch(Exception e) {
			getConnection();
			return false;
		}
		// add the negated value to bring the counter back to zero
		number = 0 - number;
		// This write is outside the try, so its exception reaches the caller; a counter at 100
		// gets incrBy(-100) and becomes 0.
		jedis.incrBy("counter",number);
		return true;
	}
	
	public String flushAll() {
		try {
			return jedis.flushAll();
		}
		catch(Exception e) {
			// Unlike the other methods, a failure here does not reconnect.
			return null;
		}
	}
}
