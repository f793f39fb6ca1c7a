/*
 * Returns the MD5 of a string as 32 lowercase hex digits, or an empty string when the MD5
 * algorithm is unavailable.
 */
package com.brametec.useek.util;

import java.security.MessageDigest;

public class Md5Utils {
	public static String md5(String _srcString) {  
        MessageDigest instance;
        
		try {
			instance = MessageDigest.getInstance("MD5");
		} catch (Exception e1) {
			e1.printStackTrace();
			return "";
		}
        char [] srcArray = _srcString.toCharArray();  
        byte[] srcByte = new byte[srcArray.length];  
        for(int i= 0 ; i < srcArray.length ; i ++){  
            int comInt = (int) srcArray[i];  
            // Only the low 8 bits of each char are kept, so chars above 0xFF lose their high byte
            // before hashing.
            byte comByte = new Integer(comInt).byteValue();
            srcByte[i] = comByte;  
        }  
          
        byte[]  resultByte = instance.digest(srcByte);
        StringBuffer buf = new StringBuffer();  
		int i;
		
		for(int offset =0 ; offset < resultByte.length ; offset ++){  
		    i = resultByte[offset];  
		    // Shifts signed bytes into 0..255, so byte -1 becomes 255 (ff), and byte 10 gets a
		    // leading 0 to give 0a, keeping every byte at two digits.
		    if(i<0) i+= 256;  
		    if(i<16)  
		        buf.append("0");  
		    buf.append(Integer.toHexString(i));  
		}  
        return buf.toString();  
	}
}
