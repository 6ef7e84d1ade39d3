/*
 * Every NoMember equals every other NoMember, and all hash to 0.
 */
package org.misanor.tee.hydration.test;

public class NoMember
{
	public boolean equals(Object other) 
	{
		if (null == other){return false;}
    	return other instanceof NoMember;
	}//equals
	
	public int hashCode()
	{
		return 0;
	}//hashCode
}//NoMember
