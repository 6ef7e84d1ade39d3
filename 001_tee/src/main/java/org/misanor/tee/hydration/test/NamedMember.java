/*
 * Adds a name to Member that takes part in equality, hashing and ordering; the factory sets the
 * id, then the name. equals accepts any NamedMember, null names match only each other, and
 * hashCode adds the name's hash to the id, so id 3 with a null name hashes to 3.
 */
package org.misanor.tee.hydration.test;

import java.util.Comparator;

public class NamedMember extends Member
{
	private String name;
	
	static public NamedMember namedMemberFactory(int id, String name)
	{
		NamedMember nameMember = new NamedMember();
		nameMember.setId(id);
		nameMember.setName(name);
		return nameMember;
	}//namedMemberFactory

	public boolean equals(Object other) 
	{
		if (null == other){return false;}
    	if (other instanceof NamedMember) 
    	{
    		NamedMember namedMember = (NamedMember) other;
    		return id == namedMember.id && (name == null ? namedMember.name == null : name.equals(namedMember.name));
    	}
    	else 
    	{
    		return false;
    	}
	}//equals
	
	public int hashCode()
	{
		return id + (null == name ? 0 : name.hashCode());
	}//hashCode
	
	public int compareTo(Member other)
	{
		if (null==other) {return -1;}
		// When the ids differ, or the other is a plain Member, only the id difference counts; ids
		// 7 and 4 give 3.
		if (id != other.id || !(other instanceof NamedMember)) {return id - other.id;}
		// Equal ids order by name, a null name first, so that only equal members compare as 0.
		return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(name, ((NamedMember) other).name);
	}//compareTo
	
	public String getName()
	{
		return name;
	}//getName
	
	public void setName(String name)
	{
		this.name = name;
	}//setName

}//NamedMember
