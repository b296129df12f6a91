package com.pelviren.bjnet.client;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class MailAuthenticator
extends Authenticator
{
	private final String  user;
	private final String  password;


	public MailAuthenticator(String u, String p)
	{
		super();

		this.user      = u;
		this.password  = p;
	}


	public final PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(this.user, this.password);
	}
}
