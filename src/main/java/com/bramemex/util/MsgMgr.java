/*
 * Looks up locale-specific message patterns in a resource bundle and fills their placeholders with
 * MessageFormat. The bundle is loaded once in the constructor. Each get call formats one pattern,
 * and on any failure it prints the error and returns a marker string built from the bundle name,
 * locale and key instead of throwing.
 */
package com.bramemex.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class MsgMgr
{
      private String rbName = null;
      private ResourceBundle rb = null;
      private Locale loc = null;
      private Vector<Object> args = null;

      public MsgMgr (String bundle, Locale locale)
      {
          args = new Vector<Object>();
          rbName = bundle;
          loc = locale;
          try
          {
        	  // If loading fails, rb stays null, so every later get falls into its catch branch
        	  // and returns the marker string.
        	  rb =  ResourceBundle.getBundle (rbName, loc);
          }
          catch (Exception e)
          {
        	  System.out.println("MsgMgr: " + e);
          }
          
      }

      public void clearArgs ()
      {
          args = new Vector<Object>();
      }

      public void addArg (Object newArg)
      {
          args.addElement (newArg);
      }


      public String get (String id)
      {
         // Passes a single null argument, so a {0} placeholder renders as "null".
         return get (id, null);
      }

      public String get (String id, Object arg)
      {
          try
          {
              return MessageFormat.format (rb.getString (id), new Object[] {arg});
          }
          catch (Exception e)
          {
              System.out.println (rbName+"_"+loc+" "+id+" msgmgr " + e);
              // Example: bundle "Msgs", locale en_US and key "greet" yield "Msgs_en_US greet
              // msgmgr".
              return rbName+"_"+loc+" "+id+" msgmgr";
          }
      }

      public String get (String id, Object[] args)
      {
          try
          {
              return MessageFormat.format (rb.getString (id), args);
          }
          catch (Exception e)
          {
              System.out.println (rbName+"_"+loc+" "+id+" msgmgr " + e);
              return rbName+"_"+loc+" "+id+" msgmgr";
          }
      }
}
