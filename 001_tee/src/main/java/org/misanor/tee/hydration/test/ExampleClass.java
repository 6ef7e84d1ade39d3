package org.misanor.tee.hydration.test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Test fixture with boxed and primitive numbers, enums, arrays, a date, sets, maps, nested lists
 * and member types, compared field by field in equalsExampleClass.
 */
public class ExampleClass{
    
    private Integer          myInteger;
    private Long             myLong = 12L;
    private Short            myShort = 13;
    private Double           myDouble = 1.3;
    private int              myint = 142;
    private long             mylong = 112;
    private short            myshort = 113;
    private double           mydouble = 1.13;
    private SYMAPI_AC_ACE_FMT_T_ETO fmtEto;
    private ICommand.Status commandStatus;
    
    private int[]            intNativeArray;
    private Member[]         nativeArray;
    
    private Date             myDate;
    
    private Set<Member>      mySet;
    private Set<Member>      myEmptySet = new HashSet<>();
    private Map<Member,NamedMember> myDictionary;
    private Map<Member,NamedMember> myEmptyDictionary = new HashMap<>();
    private boolean          isExample;
    private List<Object >    rubenArray;
    private List<Object >    emptyArray = new ArrayList<>();
    private Member           firstMember;
    private IMember          secondMember;
    private List<List<String> > nestedArray = Arrays.asList(Arrays.asList("00", "01"), Arrays.asList("10", "11"));
    private NoMember         noMember = new NoMember();
    
    @Override
    public boolean equals(Object other) {
        if( null == other ) return false;
        // Because of instanceof, an instance of a subclass can compare equal to an ExampleClass.
        if( other instanceof ExampleClass ) return equalsExampleClass((ExampleClass)other);
        return false;
    }
    
    /**
     * Null returns false. The scalar and array fields may be null on both sides. From myDate on,
     * each field of this object must be non-null, or the call throws NullPointerException.
     */
    public boolean equalsExampleClass(ExampleClass other) {
        if( null == other ) return false;
        if( !Objects.equals(myInteger, other.myInteger) ) return false;
        if( !Objects.equals(myLong, other.myLong) ) return false;
        if( !Objects.equals(myShort, other.myShort) ) return false;
        // Double.equals treats NaN as equal to NaN and 0.0 as different from -0.0.
        if( !Objects.equals(myDouble, other.myDouble) ) return false;
        
        if( myint != other.myint ) return false;
        if( mylong != other.mylong ) return false;
        if( myshort != other.myshort ) return false;
        // Primitive comparison is the reverse: NaN never equals itself, and 0.0 equals -0.0.
        if( mydouble != other.mydouble ) return false;
        // Enum constants are single instances, so identity comparison is enough.
        if( fmtEto != other.fmtEto ) return false;
        if( commandStatus != other.commandStatus ) return false;
        // Element-by-element comparison; two null arrays count as equal. Array == would compare
        // only references.
        if( !Arrays.equals(intNativeArray, other.intNativeArray) ) return false;
        // Calls each element's equals in order, so both arrays need the same length and order.
        if( !Arrays.equals(nativeArray, other.nativeArray) ) return false;
        if( !myDate.equals(other.myDate) ) return false;
        // Set equality ignores element order. It relies on the elements' hashCode and equals.
        if( !mySet.equals(other.mySet) ) return false;
        if( !myEmptySet.equals(other.myEmptySet) ) return false;
        // Compares key-to-value pairs regardless of order, so keys need consistent hashCode and
        // equals.
        if( !myDictionary.equals(other.myDictionary) ) return false;
        if( !myEmptyDictionary.equals(other.myEmptyDictionary) ) return false;
        if( isExample != other.isExample ) return false;
        // List equality depends on order: [a, b] does not equal [b, a].
        if( !rubenArray.equals(other.rubenArray) ) return false;
        if( !emptyArray.equals(other.emptyArray) ) return false;
        if( !firstMember.equals(other.firstMember) ) return false;
        if( !secondMember.equals(other.secondMember) ) return false;
        // Compares inner lists in order, then their strings in order.
        if( !nestedArray.equals(other.nestedArray) ) return false;
        if( !noMember.equals(other.noMember) ) return false;
        return true;
    }
    
    /**
     * @return the myInteger
     */
    public Integer getMyInteger() {
        return myInteger;
    }

    /**
     * @param myInteger the myInteger to set
     */
    public void setMyInteger(Integer myInteger) {
        this.myInteger = myInteger;
    }

    /**
     * @return the myLong
     */
    public Long getMyLong() {
        return myLong;
    }

    /**
     * @param myLong the myLong to set
     */
    public void setMyLong(Long myLong) {
        this.myLong = myLong;
    }

    /**
     * @return the myShort
     */
    public Short getMyShort() {
        return myShort;
    }

    /**
     * @param myShort the myShort to set
     */
    public void setMyShort(Short myShort) {
        this.myShort = myShort;
    }

    /**
     * @return the myDouble
     */
    public Double getMyDouble() {
        return myDouble;
    }

    /**
     * @param myDouble the myDouble to set
     */
    public void setMyDouble(Double myDouble) {
        this.myDouble = myDouble;
    }

    /**
     * @return the myint
     */
    public int getMyint() {
        return myint;
    }

    /**
     * @param myint the myint to set
     */
    public void setMyint(int myint) {
        this.myint = myint;
    }
    
    /**
     * @return the mylong
     */
    public long getMylong() {
        return mylong;
    }

    /**
     * @param mylong the mylong to set
     */
    public void setMylong(long mylong) {
        this.mylong = mylong;
    }

    /**
     * @return the myshort
     */
    public short getMyshort() {
        return myshort;
    }

    /**
     * @param myshort the myshort to set
     */
    public void setMyshort(short myshort) {
        this.myshort = myshort;
    }

    /**
     * @return the mydouble
     */
    public double getMydouble() {
        return mydouble;
    }

    /**
     * @param mydouble the mydouble to set
     */
    public void setMydouble(double mydouble) {
        this.mydouble = mydouble;
    }

    /**
     * @return the fmtEto
     */
    public SYMAPI_AC_ACE_FMT_T_ETO getFmtEto() {
        return fmtEto;
    }

    /**
     * @param fmtEto the fmtEto to set
     */
    public void setFmtEto(SYMAPI_AC_ACE_FMT_T_ETO fmtEto) {
        this.fmtEto = fmtEto;
    }

    /**
     * @return the commandStatus
     */
    public ICommand.Status getCommandStatus() {
        return commandStatus;
    }

    /**
     * @param commandStatus the commandStatus to set
     */
    public void setCommandStatus(ICommand.Status commandStatus) {
        this.commandStatus = commandStatus;
    }

    /**
     * @return the intNativeArray
     */
    public int[] getIntNativeArray() {
        // Returns the stored array itself, not a copy, so a caller's changes show up in this
        // object.
        return intNativeArray;
    }

    /**
     * @param intNativeArray the intNativeArray to set
     */
    public void setIntNativeArray(int[] intNativeArray) {
        // Keeps the caller's array reference. Later changes to that array change this object.
        this.intNativeArray = intNativeArray;
    }

    /**
     * @return the nativeArray
     */
    public Member[] getNativeArray() {
        return nativeArray;
    }

    /**
     * @param nativeArray the nativeArray to set
     */
    public void setNativeArray(Member[] nativeArray) {
        this.nativeArray = nativeArray;
    }

    /**
     * @return the myDate
     */
    public Date getMyDate() {
        return myDate;
    }

    /**
     * @param myDate the myDate to set
     */
    public void setMyDate(Date myDate) {
        this.myDate = myDate;
    }

    /**
     * @return the mySet
     */
    public Set<Member> getMySet() {
        return mySet;
    }

    /**
     * @param mySet the mySet to set
     */
    public void setMySet(Set<Member> mySet) {
        this.mySet = mySet;
    }

    /**
     * @return the myEmptySet
     */
    public Set<Member> getMyEmptySet() {
        return myEmptySet;
    }

    /**
     * @param myEmptySet the myEmptySet to set
     */
    public void setMyEmptySet(Set<Member> myEmptySet) {
        this.myEmptySet = myEmptySet;
    }

    /**
     * @return the myEmptyDictionary
     */
    public Map<Member, NamedMember> getMyEmptyDictionary() {
        return myEmptyDictionary;
    }

    /**
     * @param myEmptyDictionary the myEmptyDictionary to set
     */
    public void setMyEmptyDictionary(Map<Member, NamedMember> myEmptyDictionary) {
        this.myEmptyDictionary = myEmptyDictionary;
    }

    /**
     * @return the myDictionary
     */
    public Map<Member, NamedMember> getMyDictionary() {
        return myDictionary;
    }

    /**
     * @param myDictionary the myDictionary to set
     */
    public void setMyDictionary(Map<Member, NamedMember> myDictionary) {
        this.myDictionary = myDictionary;
    }
    
    /**
     * The "is" prefix plus the field name gives the isIsExample/setIsExample pair. Both name the
     * bean property "isExample", so renaming one alone breaks the pair.
     */
    public boolean isIsExample() {
        return isExample;
    }

    public void setIsExample(boolean isExample) {
        this.isExample = isExample;
    }

    /**
     * @return the emptyArray
     */
    public List<Object> getEmptyArray() {
        return emptyArray;
    }

    /**
     * @param emptyArray the emptyArray to set
     */
    public void setEmptyArray(List<Object> emptyArray) {
        this.emptyArray = emptyArray;
    }

    /**
     * @return the rubenArray
     */
    public List<Object> getRubenArray() {
        return rubenArray;
    }

    /**
     * @param rubenArray the rubenArray to set
     */
    public void setRubenArray(List<Object> rubenArray) {
        this.rubenArray = rubenArray;
    }

    /**
     * @return the firstMember
     */
    public Member getFirstMember() {
        return firstMember;
    }

    /**
     * @param firstMember the firstMember to set
     */
    public void setFirstMember(Member firstMember) {
        this.firstMember = firstMember;
    }

    /**
     * @return the secondMember
     */
    public IMember getSecondMember() {
        // Returns whatever IMember implementation was set, so its equals decides comparison in
        // equalsExampleClass.
        return this.secondMember;
    }

    /**
     * @param secondMember the secondMember to set
     */
    public void setSecondMember(IMember secondMember) {
        this.secondMember = secondMember;
    }

    /**
     * @return the nestedArray
     */
    public List<List<String>> getNestedArray() {
        return nestedArray;
    }

    /**
     * @param nestedArray the nestedArray to set
     */
    public void setNestedArray(List<List<String>> nestedArray) {
        this.nestedArray = nestedArray;
    }

    /**
     * @return the noMember
     */
    public NoMember getNoMember() {
        return noMember;
    }

    /**
     * @param noMember the noMember to set
     */
    public void setNoMember(NoMember noMember) {
        this.noMember = noMember;
    }

}
