package com.bramemex.util;

/**
 * Starts the RocketSMTP command line, whose main is an instance method:
 * -t to -f from -h host -p port -s subject -mime format -a attachment file
 */
public class RocketSMTPMain
{
	public static void main(String[] args)
	{
		// The host the client starts with; a null locale falls back to the default
		new RocketSMTP("mail", 25, null).main(args);
	}
}
