package com.drabelor.android.utility;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Hex;

public class SimpleDesEncrypterUtil {
	private String desKey;
	private String ivKey;
	private String algorithm;
	private Long expire;
	private String param;
	
	public SimpleDesEncrypterUtil(String desKey, Long expire) {
		super();
		this.desKey = desKey;
		this.expire=expire;
		this.ivKey = Const.gs_iv_key;
		this.algorithm = "DESede";
	}

	public SimpleDesEncrypterUtil(String desKey, String ivKey) {
		super();
		this.desKey = desKey;
		this.ivKey = ivKey;
		this.algorithm = "DESede";
	}

	public static byte[] getPaddedBytes(final String str) throws UnsupportedEncodingException {
	    try{

	        int size = str.getBytes("UTF-8").length;
	        // Calculate required length
	        if( (size % 8) != 0 ){
	            size = size + (8 - (size % 8));
	        }
	        byte [] b = str.getBytes("UTF-8");
	        byte [] b2 = Arrays.copyOf(b, size);

	        return b2;
	    } catch(Exception ex){
	        throw new RuntimeException(ex);
	    }
	}
	public String generateToken() {

		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH.mm.ss");
		Date date = new Date();
		String date1 = dateFormat.format(date);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH.mm.ss");

		String token="'{R1}'MM-yyyy'{R2}'dd-mm-HH'{R3}'";
		char[] chars ="abcdefghijklmnoprstuvyz1234567890".toCharArray();
		SecureRandom random = new SecureRandom();
		StringBuilder sb=new StringBuilder();
		sb.append(chars[random.nextInt(chars.length)]);
		sb.append(chars[random.nextInt(chars.length)]);
		sb.append(chars[random.nextInt(chars.length)]);
		token=token.replace("{R1}",sb.toString());

		sb.delete(0,3);
		sb.append(chars[random.nextInt(chars.length)]);
		sb.append(chars[random.nextInt(chars.length)]);
				
		token=token.replace("{R2}",sb.toString());
		sb.delete(0,2);
		
		sb.append(chars[random.nextInt(chars.length)]);
		sb.append(chars[random.nextInt(chars.length)]);
		token=token.replace("{R3}",sb.toString());

		sb.delete(0,2);
		
		SimpleDateFormat formatter = new SimpleDateFormat(token);
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = simpleDateFormat.parse(date1, pos);

		String formattedMessage = formatter.format(strtodate);

		return crypt(formattedMessage);
	}
	public String crypt(final String plainText)
	{
		String oKey = this.desKey;
		String ivString = this.ivKey;
		String algorithm = this.algorithm;
		
		String transforms = "DESede/CBC/NoPadding";
		String cipherText = null;
		try
		{
			byte[] keyValue = oKey.getBytes("UTF-8");
			byte[] ivValue = ivString.getBytes("UTF-8");
			DESedeKeySpec keySpace = new DESedeKeySpec(keyValue);
			IvParameterSpec ivSpace = new IvParameterSpec(ivValue);
			SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpace);
			Cipher oCipher = Cipher.getInstance(transforms);
			oCipher.init(Cipher.ENCRYPT_MODE, key, ivSpace);
			byte[] plainTextBytes = getPaddedBytes(plainText);
			byte[] cipherByte  = oCipher.doFinal(plainTextBytes);
			cipherText=new String(Hex.encodeHex(cipherByte));
		}
		catch (Exception e)
		{
		}
		return cipherText;
	}
	
	public String decrypt(String cipherHex)
	{
		String oKey = this.desKey;
		String ivString = this.ivKey;
		String algorithm = this.algorithm;
		String plainText=null;
		String transforms = "DESede/CBC/NoPadding";
		try
		{
			System.out.println(cipherHex);
			byte[] keyValue = oKey.getBytes("UTF-8");
			byte[] ivValue = ivString.getBytes("UTF-8");
			DESedeKeySpec keySpace = new DESedeKeySpec(keyValue);
			IvParameterSpec ivSpace = new IvParameterSpec(ivValue);
			SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpace);
			Cipher oCipher = Cipher.getInstance(transforms);
			oCipher.init(Cipher.DECRYPT_MODE, key, ivSpace);
			byte[] cipherByte = Hex.decodeHex(cipherHex.toCharArray());
			byte[] plainBytes = oCipher.doFinal(cipherByte );
			plainText = new String(plainBytes, "UTF-8").replaceAll("\u0000+$", "");
		}
		catch (Exception e)
		{
		}
		return plainText;
	}	
}
