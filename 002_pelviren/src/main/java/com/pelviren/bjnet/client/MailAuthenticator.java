/*
 * JavaMail authenticator that answers every credentials request with the user name and password
 * fixed at construction, building a new PasswordAuthentication each time.
 */
package com.pelviren.bjnet.client;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class MailAuthenticator
extends Authenticator
{
	private final String  user;
	private final String  password;


	public MailAuthenticator(String user, String password)
	{
		super();

		this.user      = user;
		this.password  = password;
	}


	public final PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(this.user, this.password);
	}
}
