package com.dravomex.dynamicpdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents an X509 certificate used in the digital signing process.
 *
 */
public class Certificate
{
	String cachedSubjectName = null;
	boolean signSilently = true;
	public PrivateKey privKey;
	String timestampServerUrl = "";
	private X509Certificate x509Cert;
	private static String[] strings;
	static 
	{
		String[] k = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),
				decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),
				decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),
				decrypt(toKeyChars(""))};
		Certificate.strings = k;
	}

	

	/**
	 * Initializes a new instance of the Certificate class.
	 * 
	 * <p>keystorePath must be the path to a keystore file that contains a public-private key pair.
	 * certificateKey must be the password used to protect the public-private key pair.</p>
	 *
	 * @param keystorePath The path to a keystore file that contains a public-private key pair.
	 * @param certificateKey The password used to protect the public-private key pair.
	 * 
	 */
 
	public Certificate(String keystorePath, String certificateKey) throws FileNotFoundException
		{
		// Obtain the keystore's password
		char[] passwordChars = certificateKey.toCharArray();

		try {
			// Load the keystore from file
			KeyStore ks = KeyStore.getInstance(strings[0]);
			FileInputStream fileInputStream = new FileInputStream(new File(keystorePath));
			ks.load(fileInputStream, passwordChars);			
			
			// Grab the private key from the keystore, using the last alias
			String certificateAlias = null;
			Enumeration aliases = ks.aliases();
			while (aliases.hasMoreElements())
				certificateAlias = aliases.nextElement().toString();
			Key key = ks.getKey(certificateAlias, passwordChars);
			privKey = (PrivateKey) key;

			// Grab the public key from the keystore
			x509Cert = (X509Certificate)ks.getCertificate(certificateAlias);
			}
		catch (KeyStoreException e)
			{
			throw new GeneratorCertificateException(strings[5] + e);
			}
		catch (UnrecoverableKeyException e)
			{
			throw new GeneratorCertificateException(strings[3] + e);
			}
		catch (NoSuchAlgorithmException e)
			{
			throw new GeneratorCertificateException(strings[4] + e);
			}
		catch (CertificateException e)
			{
			throw new GeneratorCertificateException(strings[1] + e);
			}
		catch (FileNotFoundException e)
			{
			throw e;
			}
		catch (IOException e)
			{
			throw new GeneratorException(strings[2] + e);
			}
		}

	

	private String readCommonName()
		{
		int i;

		// Walk through the parts of the subject name until the common name marker is found
		String[] tokens = x509Cert.getSubjectX500Principal().getName().split("");
		for (i = 0; i < tokens.length; i++)
			if (tokens[i].trim().startsWith(strings[6]))
				{
				// Return the value part of the common name entry, if present
				String[] t2 = tokens[i].split("");
				if (t2.length > 1)
					return(t2[1]);
				else
					return(strings[7]);
				}
		return(strings[7]);
		}	

	private String readTimestampUrl()
		{
		int i;


		Set<String> keys = x509Cert.getNonCriticalExtensionOIDs();
		
		
		if (keys != null)
			for (Iterator it = keys.iterator(); it.hasNext();) 
				{
				String oid = (String) it.next();
				if (oid.equalsIgnoreCase(strings[9]))
					{
					byte[] data = x509Cert.getExtensionValue(oid); 
					// Walk through the bytes until a marker byte of 0x86 is found
					for(i = 0; i < data.length; i = i + 1)
						if ((int) (data[i] & 0xFF) == 0x86)
							break;

					// Read the next byte for the length of the timestamp server URL
					i = i + 1;
					byte length = data[i];
					
					// Read the next length bytes for the timestamp server URL
					byte[] tokenizedData = new byte[length];
					System.arraycopy(data, i + 1, tokenizedData, 0, length);
					try {
						timestampServerUrl = new String(tokenizedData, strings[8]);
					} catch (UnsupportedEncodingException e) {
						
					}
					break;
					}
				}
			
		return timestampServerUrl;
		}

	
	
	private static String decrypt(char[] chars)
	{
		final char[] clearChars = chars;
		final int length = clearChars.length;
		for (int i = 0; length > i; ++i)
		{
			clearChars[i]^=((char) ((i%5)==0?16:(i%5)==1?75:(i%5)==2?17:(i%5)==3?86:23));
		}
		return (new String(clearChars)).intern();
	}

	private static char[] toKeyChars(String pKeyString)
	{
		char[] chars = pKeyString.toCharArray();
		if (chars.length == 1)
		{
			chars[0]^='\027';
		}
		return chars;
	}

	/**
	 * Returns the X509Certificate instance associated with this certificate object.
	 * @return The certificate object.
	 */

	public X509Certificate getX509Certificate()
		{
		return(x509Cert);
		}

	/**
	 * Returns the name of the certificate's issuer.
	 * @return The issuer name.
	 */
	public String getIssuer()
		{
		return(x509Cert.getIssuerDN().getName());
		}

	/**
	 * Returns the private key for the certificate.
	 * @return The private key.
	 */
	public PrivateKey getPrivateKey()
		{
		return(privKey);
		}

	/**
	 * Returns the signSilently property for this certificate.
	 * @return The signSilently property.
	 */
	public boolean getSignSilently()
		{
		return(signSilently);
		}

	/**
	 * Returns the Subject's Distinguished Name.
	 * @return The subject's distinguished name.
	 */
	public String getSubject()
		{
		return(x509Cert.getSubjectX500Principal().getName());
		}

	/**
	 * Returns the URL of the time stamp server associated to the certificate.
	 * @return The time stamp server URL
	 */
	public String getTimestampServerUrl()
		{
		if (timestampServerUrl == "")
			this.readTimestampUrl();
		return timestampServerUrl;
		}

	/**
	 * Sets the signSilently property for this certificate.
	 * @param signSilently The new value of the signSilently property.
	 */
	public void setSignSilently(boolean signSilently)
		{
		this.signSilently=signSilently;
		}

	/**
	 * Returns the subjectName for the certificate.
	 */
	public String subjectName()
		{
		if (cachedSubjectName == null)
			cachedSubjectName = this.readCommonName();
		return(cachedSubjectName);
		}

}
