package org.misanor.tee.hydration.test;

/**
 * Equality needs the same class and id, so a subclass may compare more; hash and order rest on id
 * alone.
 */
public class Member implements IMember, Comparable<Member>
{
	protected int id=0;
	
	static public Member memberFactory(int id)
	{
		Member member = new Member();
		member.setId(id);
		return member;
	}//memberFactory

	@Override
	public boolean equals(Object other) 
	{
		if (null == other){return false;}
    	if (getClass() == other.getClass()) 
    	{
    		return (id == ((Member)other).id);
    	}
    	else 
    	{
    		return false;
    	}
	}//equals
	
	@Override
	public int hashCode()
	{
		// Returns the id, so members with equal ids share a hash.
		return id;
	}//hashCode
	
	@Override
	public int compareTo(Member other)
	{
		// A null other sorts after this member; otherwise members order by id, matching equals.
		if (null==other) {return -1;}
		return id - other.id;
	}//compareTo
	
	@Override
	public int getId()
	{
		return id;
	}//getId
	
	@Override
	public void setId(int id)
	{
		this.id = id;
	}//setId
	
	@Override
	public String toString()
	{
		return new Integer(id).toString();
	}//toString

}//Member
