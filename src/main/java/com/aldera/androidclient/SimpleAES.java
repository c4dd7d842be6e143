/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one fixed key and
 * IV. Ciphertext bytes travel as text: each byte becomes a three-digit decimal group.
 * EncryptToString and DecryptString chain these two steps in opposite directions.
 */
package com.aldera.androidclient;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleAES {

	// 256-bit key and 128-bit IV shared with the core service.
	private final byte[] Key = new byte[32];
	private final byte[] Vector = new byte[16];

	private Cipher mEncryptorTransform;
	private Cipher mDecryptorTransform;

	/**
	 * Both ciphers are set up once here. If setup fails, they stay null, and Encrypt and Decrypt
	 * then catch the failure and return null.
	 */
	SimpleAES(){
		//Instantiate the Cipher
		try{
			mEncryptorTransform = Cipher.getInstance("AES/CBC/PKCS5Padding");
			mEncryptorTransform.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Key, "AES"), new IvParameterSpec(Vector));

			mDecryptorTransform = Cipher.getInstance("AES/CBC/PKCS5Padding");
			mDecryptorTransform.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Key, "AES"), new IvParameterSpec(Vector));
		}catch(Exception ex){

		}
	}

	public String EncryptToString(String TextValue){
		return ByteArrToString(Encrypt(TextValue));
	}

	public byte[] Encrypt(String TextValue){		
		byte[] encrypted = null;
		try  
		{  		  			  			
			byte[] byteText = TextValue.getBytes("UTF-8");			
			// doFinal resets the cipher to its starting IV, so equal inputs always give equal
			// ciphertext.
			encrypted = mEncryptorTransform.doFinal(byteText);			
		}  
		catch (Exception e)  
		{
			
		}

		return encrypted;
	}

	public String DecryptString(String EncryptedString){
		return Decrypt(StrToByteArray(EncryptedString));
	}
	
	public String Decrypt(byte[] EncryptedValue){
		String decryptedValue = null;
		try
		{
			// A bad key, bad padding or null input lands in the catch and yields null.
			byte[] decrypted = mDecryptorTransform.doFinal(EncryptedValue);			
			decryptedValue = new String(decrypted, "UTF-8");

		}
		catch (Exception e)
		{

		}

		return decryptedValue;
	}

	// Parses a string of three-digit decimal groups back into bytes.
	public byte[] StrToByteArray(String str) {
		
		byte[] byteArr = null; 
		
		// An empty string gives null. The length must be a multiple of three, or the last
		// substring throws.
		if(str.length()!= 0){
			byteArr = new byte[str.length()/3];
			int i = 0;
			int j = 0 ;
			do{
				// Example: "005042255" gives 5, 42, 255; 255 cast to byte is -1.
				int tempInt = Integer.parseInt(str.substring(i, i + 3));            
				byteArr[j++] = (byte) tempInt;
				i += 3;
				
			}while(i < str.length());
		}
		
		return byteArr;
	}
	
	// Writes each byte as a zero-padded three-digit decimal group.
	public String ByteArrToString(byte[] byteArr){
		String tempStr;
		
		tempStr = "";
		  for (int i = 0; i < byteArr.length; i++) {
		    // Masking maps signed bytes to 0..255, so -1 becomes 255 and the group is "255"; 5
		    // becomes "005".
		    int tempInt = byteArr[i] & 0xff;

		    if(tempInt < 10){
		    	tempStr += "00" + Integer.toString(tempInt); 	
		    }
		    else if(tempInt < 100){
		    	tempStr += "0" + Integer.toString(tempInt);
		    }else{
		    	tempStr += Integer.toString(tempInt);		    	
		    }
		  }
		
		return tempStr;
	}	

}
