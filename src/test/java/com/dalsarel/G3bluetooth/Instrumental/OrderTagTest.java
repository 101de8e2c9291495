/*
 * Checks the frame layout that OrderTag.GetSendBluetoothData builds: header, a command byte that
 * tagOf maps back, the payload length, then the payload.
 */
package com.dalsarel.G3bluetooth.Instrumental;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class OrderTagTest {

	@Test
	public void frameIsHeaderCommandLengthPayload() {
		byte[] frame = OrderTag.GetSendBluetoothData(OrderTag.readMovementTag, new byte[] { 0x01, 0x2A });
		assertEquals(OrderTag.HEADER, frame[0]);
		assertEquals(OrderTag.readMovementTag, OrderTag.tagOf(frame[1]));
		assertArrayEquals(new byte[] { 2, 0x01, 0x2A }, java.util.Arrays.copyOfRange(frame, 2, frame.length));

		// A null payload gives a 3-byte frame with length 0, and the two tags must give different
		// command bytes.
		byte[] empty = OrderTag.GetSendBluetoothData(OrderTag.readMovementFramesTag, null);
		assertEquals(3, empty.length);
		assertEquals(0, empty[2]);
		assertNotEquals(frame[1], empty[1]);
	}
}
