package gfx;

public class ByteRuns
{
	/**
	 * Fills <code>blocks</code> consecutive segments of
	 * <code>blockSize</code> elements: the first with <code>number</code>,
	 * the middle ones with <code>number + 3</code> and the last with
	 * <code>number + 6</code>.
	 */
	public static void fillBands(final byte[] data, final int blockSize,
	    int blocks, final byte number)
	{
		// Always writes at least two segments, even when blocks is below 2, so data needs
		// max(blocks, 2) * blockSize elements. Example: blockSize 3, blocks 3, number 0 give
		// 0,1,2, 3,4,5, 6,7,8.
		int pos = 0;
		fillSegment(data, pos, blockSize, number);
		pos += blockSize;
		byte curNumber = (byte) (number + 3);
		// middle blocks
		for (int i = 0; i < blocks - 2; i++) {
			fillSegment(data, pos, blockSize, curNumber);
			pos += blockSize;
		}
		fillSegment(data, pos, blockSize, (byte) (curNumber + 3));
	}
	
	/**
	 * Fills a segment of a byte array: the first element gets
	 * <code>number</code>, the inner ones <code>number + 1</code> and the
	 * last one <code>number + 2</code>.
	 *
	 * @param data
	 *            the array on which the operation takes place
	 * @param pos
	 *            index from which to begin this operation
	 * @param blockSize
	 *            how many elements are affected by this call
	 * @param number
	 *            the byte to write to the first specified element in the array
	 */
	public static void fillSegment(final byte[] data, int pos,
	    final int blockSize, final byte number)
	{
		int i;
		byte curNumber = (byte) (number + 1);
		data[pos++] = number;
		// Always writes at least two elements, so a blockSize below 2 spills one past the segment.
		// Byte sums wrap past 127.
		for (i = 0; i < blockSize - 2; i++)
			data[pos++] = curNumber;
		data[pos] = (byte) (curNumber + 1);
	}
	
	/**
	 * Fills consecutive runs of an array, one for each entry of
	 * <code>blockSizes</code>, each with <code>fillRun()</code> and the same
	 * <code>number</code>.
	 *
	 * @param data
	 *            the array on which the operation takes place
	 * @param pos
	 *            index from which to begin this operation
	 * @param blockSizes
	 *            the lengths of the consecutive runs
	 * @param number
	 *            the byte to write to each run
	 */
	public static void fillFromWidths(final byte[] data, int pos,
	    final byte[] blockSizes, final byte number)
	{
		int i;
		for (i = 0; i < blockSizes.length; i++) {
			fillRun(data, pos, blockSizes[i], number);
			// pos advances by each width, so the runs are contiguous and their total must fit in
			// data.
			pos += blockSizes[i];
		}
	}
	
	/**
	 * Fills an array beginning at the specified <code>pos</code> with
	 * <code>number</code>; the last entry gets <code>number + 1</code>.
	 *
	 * @param data
	 *            the array on which the operation takes place
	 * @param pos
	 *            index from which to begin this operation
	 * @param blockSize
	 *            how many elements are affected by this call
	 * @param number
	 *            the byte to write to the first specified element in the array
	 */
	public static void fillRun(final byte[] data, int pos, final int blockSize,
	    final byte number)
	{
		int i;
		// For example, blockSize 4 and number 5 give 5,5,5,6. A blockSize of 0 or 1 still writes
		// number + 1 at pos.
		for (i = 0; i < blockSize - 1; i++)
			data[pos++] = number;
		data[pos] = (byte) (number + 1);
	}
}
