package DalneFen;

/*    This class is a utility class to encode and decode by exchanging bits.
    Encrypt first reverses the bit order of every byte in the array and then
    swaps each pair of neighbouring bits. Decrypt applies the same two steps
    in the reverse order.
    This class has two static functions Encrypt and Decrypt. All other are 
    helper functions to the above two functions.
 */
class Password {
    private static final short Lsb = 1; //Least significant bit
    private static final short Msb = (short)128; // Most significant bit
    private static final short Msb1 = 2; // Second least significant bit
    /**
     * Works in place on every byte: first reverses the bit order, then swaps neighbouring bit
     * pairs. Example: 0xB4 reverses to 0x2D, which swaps to 0x1E. An empty array is left as it is.
     */
    static void Encrypt( byte[] convString) {
        byte chTemp;
        int nSize = convString.length;
        for(int nCnt = 0; nCnt < nSize; nCnt++) {
            chTemp = convString[nCnt];
            chTemp = BitInterchangeLF(chTemp);        
            chTemp = BitInterchangeFS(chTemp);
            convString[nCnt] = chTemp;
        }
    }
    /**
     * Each step is its own inverse, so applying them in the opposite order restores the bytes
     * Encrypt produced; 0x1E comes back as 0xB4.
     */
    static void Decrypt(byte[] convString ) {
        byte chTemp;
        int nSize = convString.length;
        for(int nCnt = 0;nCnt < nSize;nCnt++) {
            chTemp = convString[nCnt];
            chTemp = BitInterchangeFS(chTemp);            
            chTemp = BitInterchangeLF(chTemp); 
            convString[nCnt] = chTemp;
        }    
    }
    /**
     * Swaps bits 0/1, 2/3, 4/5 and 6/7; both masks move up two places per pass. Example: 10110100
     * becomes 01111000.
     */
    private static byte BitInterchangeFS(byte chInput) {
        short chTemp = chInput;
        short chValTemp; //Bit Exchange
        short  chVal, chValMsb; // Bit Pattern Msb
        short chValLTemp, chValMTemp;// Temporary Storage Lsb Based/Msb Based
        int nByte = 8; //8 bit
        // Maps negative bytes back to 0..255, e.g. -1 becomes 255, so only the eight data bits
        // take part in the shifts.
        chTemp = (chTemp >= 0) ? chTemp : (short) (chTemp + 256);        
        chVal = Lsb; //Lsb bit is defined
        chValMsb = Msb1; //Msb1 is defined
        for(int nBitCnt = 0; nBitCnt < (nByte / 2); nBitCnt++) { //Changing the bits 
            chValLTemp = (short) ((chTemp & chVal) & 0xFF);
            chValMTemp = (short) ((chTemp & chValMsb) & 0xFF);
            chValLTemp = (short) ((chValLTemp << 1) & 0xFF);
            chValMTemp = (short) ((chValMTemp >> 1) & 0xFF);            
            chValTemp= (short) ((chValLTemp | chValMTemp) & 0xFF);
            chTemp = (short) (chTemp & ~chVal & 0xFF);
            chTemp = (short) (chTemp & ~chValMsb & 0xFF);
            chTemp = (short) ((chTemp | chValTemp) & 0xFF);
            chVal = (short)( (chVal << 2) & 0xFF);
            chValMsb = (short) ((chValMsb << 2) & 0xFF);
        }
        return (byte) chTemp;
    }
    /**
     * Reverses the bit order: pass k exchanges bit k with bit 7-k, so 00000001 becomes 10000000.
     */
    private static byte BitInterchangeLF(byte chInput) {
        short chTemp = chInput;
        short chVal, chValMsb; // Bit Pattern
        short chValLTemp, chValMTemp;//Temporary variable Least Significant/Most Significant
        short chValTemp;
        int nByte = 8; //8 bit        
        chTemp = (chTemp >= 0) ? chTemp : (short)(chTemp + 256);
        chVal  = Lsb; //Initialising to 00000001
        chValMsb = Msb; // Initialising to 10000000
        for(int nBitCnt = 0; nBitCnt < (nByte / 2); nBitCnt++) {
           chValLTemp = (short) ((chTemp & chVal) & 0xFF);
            chValMTemp = (short) ((chTemp & chValMsb) & 0xFF);
            // Shift binds looser than subtraction, so this shifts by 7-2k, giving 7, 5, 3 and 1
            // over the four passes: the distance between the two paired bits.
            chValLTemp = (short) ((chValLTemp << 7 - nBitCnt * 2) & 0xFF);
            chValMTemp = (short) ((chValMTemp >> 7 - nBitCnt * 2) & 0xFF);            
            chValTemp = (short) ((chValLTemp | chValMTemp) & 0xFF);
            chTemp = (short) (chTemp & ~chVal & 0xFF);
            chTemp = (short) (chTemp & ~chValMsb & 0xFF);
            chTemp = (short) ((chTemp | chValTemp) & 0xFF);
            chVal = (short) ((chVal << 1) & 0xFF);
            chValMsb = (short) ((chValMsb >> 1) & 0xFF);
        }            
        return (byte)chTemp;
    }
}
