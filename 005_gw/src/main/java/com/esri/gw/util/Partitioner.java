/*
 * Splits a list into numOfParts consecutive views addressed by a 1-based index, without copying
 * elements. The constructor computes the base part size and leftover count once, and getPartition
 * turns an index into subList bounds. Leftover items go to the last part, or to the first part
 * when the other parts would be empty.
 */
package com.esri.gw.util;

import java.util.List;

public class Partitioner<T> {
	private List<T> items;
	private int numOfParts;
	private int partSize = 0;
	private int remainder = 0;

    /**
     * Prefix of the exception text; getPartition appends numOfParts to it.
     */
    private static final String boundsMessage;
    static {
        // decodes the obfuscated out-of-bounds message
        int key = 78;
        String inputString = "";
        char[] chars = inputString.toCharArray();
        char[] encodedChars = new char[chars.length];
        for (int i = 0; i < chars.length; i ++) {
            char aChar = chars[i];
            char encodedChar;
            switch (i % 7) {
                case 0:
                    encodedChar = (char) (aChar ^ (key ^ 8));
                    break;
                case 1:
                    encodedChar = (char) (aChar ^ (key ^ 106));
                    break;
                case 2:
                    encodedChar = (char) (aChar ^ (key ^ 127));
                    break;
                case 3:
                    encodedChar = (char) (aChar ^ (key ^ 63));
                    break;
                case 4:
                    encodedChar = (char) (aChar ^ (key ^ 120));
                    break;
                case 5:
                    encodedChar = (char) (aChar ^ (key ^ 116));
                    break;
                default:
                    encodedChar = (char) (aChar ^ (key ^ 119));
                    break;
            }
            encodedChars[i]=  encodedChar;
        }
        boundsMessage = new String(encodedChars).intern();
    }

	public Partitioner(List<T> items, int numOfParts) {
		this.items = items;
		this.numOfParts = numOfParts;
		// Integer division, so a numOfParts of zero throws ArithmeticException here.
		this.partSize = items.size() / numOfParts;
		this.remainder = items.size() % numOfParts;
	}

	public List<T> getPartition(int i) {
		if (i <= 0 || i > numOfParts) {
			throw new ArrayIndexOutOfBoundsException(boundsMessage + numOfParts + "");
		}
		// With more parts than items only the first part holds anything; for example, 2 items in 5
		// parts gives part 1 as [0,2) and null for parts 2 to 5.
		if (partSize == 0 && i > 1) {
			return null;
		}

		int fromIndex = partSize * (i-1);

		int toIndex = fromIndex + partSize;
		// Reached only when partSize is zero and i is 1, giving that part all the items.
		if(toIndex == 0 && remainder > 0) {
			toIndex += remainder;
		} else if ( i == numOfParts) {
			if(remainder > 0)
				toIndex += remainder;
		}

		// Returns a view backed by items, so changes to either show in the other.
		return items.subList(fromIndex, toIndex);
	}
}
