/*
 * A NamedDTO subclass carrying a long value and two strings. Both constructors pass only the name
 * to the NamedDTO constructor, the no-argument one passing null, and this class gives its three
 * fields no accessors.
 */
package org.misanor.tee.hydration.test;

import org.misanor.tee.hydration.impl.NamedDTO;

public class SYMAPI_AC_ACE_FMT_T_ETO extends NamedDTO   
{

	public static SYMAPI_AC_ACE_FMT_T_ETO SYMAPI_AC_ACE_FMT_1 = new SYMAPI_AC_ACE_FMT_T_ETO(101L,"SYMAPI_AC_ACE_FMT_1","string not available","string not available");

	private long longValue;
	private String formatString;
	private String altFormatString;
	
	public SYMAPI_AC_ACE_FMT_T_ETO(){
		super(null);
	}
	
	public SYMAPI_AC_ACE_FMT_T_ETO(long value, String name, String pretty_name1, String pretty_name2) 
	{
		super(name);
		longValue = value;
		formatString = pretty_name1;
		altFormatString = pretty_name2;
	}//SYMAPI_AC_ACE_FMT_T_ETO

}//SYMAPI_AC_ACE_FMT_T_ETO
