/*
 * A checked exception whose message is decoded once at class load, so every instance carries the
 * same message.
 */
package com.pelviren.work.err;

public class XServerServicePauseException extends Exception
  {
   private static String pauseMessage = decodeString("".toCharArray());

   public XServerServicePauseException()
     {
      super(pauseMessage);
     }

    private static String decodeString(final char[] buffer)
    {
        for (int i = 0, j = buffer.length; i < j; i++)
        {
            // Uses the same position-mod-5 XOR scheme as the database helper, but with its own
            // constants.
            buffer[i] ^= i % 5 == 0 ? 0x6F : i % 5 == 1 ? 0x1C : i % 5 == 2 ? 0x0D : i % 5 == 3 ? 0x63 : 0x16;
        }

        return new String(buffer).intern();
    }
 }
