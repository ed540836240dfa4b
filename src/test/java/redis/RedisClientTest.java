/*
 * Exercises a RedisClient queue and counter wrapper against a live Redis server, using a separate
 * Jedis connection to clear keys and inspect the database. Tests share the server's data, so each
 * one deletes or first reads the keys it checks, and flushAllEmptiesTheServer wipes everything.
 */
package redis;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.args.ClientType;
import redis.clients.jedis.params.ClientKillParams;

/**
 * Runs against the Redis server on 127.0.0.1:6379 that the README starts.
 */
public class RedisClientTest {
	
	private final Jedis redis = new Jedis("127.0.0.1", 6379);
	private final RedisClient client = new RedisClient("127.0.0.1", 6379);
	
	@Test
	public void queueGivesOldestFirstThenNull() {
		// Pop is expected to return null once the queue is empty, so leftover entries under key
		// test from earlier runs would break this.
		redis.del("test");
		assertTrue(client.Push("first"));
		assertTrue(client.Push("second"));
		assertEquals("first", client.Pop());
		assertEquals("second", client.Pop());
		assertNull(client.Pop());
	}
	
	@Test
	public void countersCountUpAndReadBack() {
		// The default counter keeps its value between runs, so results are checked relative to
		// this reading.
		long before = client.getCounternumber();
		assertEquals(before + 1, client.addCounter());
		assertEquals(before + 1, client.getCounternumber());
		// Deleting the key makes the first increment return exactly 1.
		redis.del("ownCounter");
		assertEquals(1, client.addCounter("ownCounter"));
		assertEquals(1, client.getCounternumber("ownCounter"));
	}
	
	@Test
	public void resetCounterBringsItToZero() {
		client.addCounter();
		assertTrue(client.resetCounter());
		assertEquals(0, client.getCounternumber());
	}
	
	@Test
	public void flushAllEmptiesTheServer() {
		client.Push("data");
		assertEquals("OK", client.flushAll());
		assertEquals(0, redis.dbSize());
	}
	
	@Test
	public void failuresGiveTheirFailureValues() {
		// Port 1 is expected to refuse connections, so every method returns its failure value.
		RedisClient unreachable = new RedisClient("127.0.0.1", 1);
		assertFalse(unreachable.Push("data"));
		assertNull(unreachable.Pop());
		assertEquals(Long.MAX_VALUE, unreachable.addCounter());
		assertEquals(Long.MAX_VALUE, unreachable.getCounternumber());
		assertEquals(Long.MAX_VALUE, unreachable.addCounter("ownCounter"));
		assertEquals(Long.MAX_VALUE, unreachable.getCounternumber("ownCounter"));
		assertFalse(unreachable.resetCounter());
		assertNull(unreachable.flushAll());
		
		assertTrue(client.Push("data"));
		// Killing all normal connections breaks the client's link; one Push fails, then the next
		// reconnects and succeeds.
		redis.clientKill(ClientKillParams.clientKillParams().type(ClientType.NORMAL));
		assertFalse(client.Push("data"));
		assertTrue(client.Push("data"));
	}
	
	@Test
	public void programCountsToHundredThenResets() {
		System.setProperty("redis.host", "127.0.0.1");
		long before = client.getCounternumber();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		try {
			test.main(new String[0]);
		}
		finally {
			// Restoring in finally keeps System.out redirected from leaking into later tests if
			// main throws.
			System.setOut(stdout);
		}
		// For example, with before at 5, main must print 105, then 0, each followed by the
		// platform line separator.
		assertEquals(String.format("%d%n0%n", before + 100), out.toString());
	}
}
