package com.st.microxplorer.mcu;

import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Store a description of potential value, as pair comment/value.
 * It may look much simpler to implement this with a linked hash map from value/comment,
 * but the value here would forbid to store twice the same value with different comment.
 *
 */
public class RefValue {
	
	private String comment="";
	private String value="";
	private String condition = null;
	private String diagnostic = null;
	/**
	 * Semaphores tied to this value; addSemaphore does not skip duplicates.
	 */
	private ArrayList<RefParameterSemaphore> semaphore = new ArrayList<RefParameterSemaphore>();
	
	public String getComment() {
		return comment;
	}

	public void setComment(String cmt) {
		this.comment = cmt;
	}
	
	public void addSemaphore(RefParameterSemaphore cur)	{
		semaphore.add(cur);
	}
	
	public ArrayList<RefParameterSemaphore> getSemaphore() {
		return semaphore;
	}
	
	public String getCondition() {
		return condition;
	}

	public String getDiagnostic() {
		return diagnostic;
	}

	public String getValue() {
		return value;
	}
	
	public RefValue(String name, String text) {
		// The literal text "null" stores a null value; a null name would throw here.
		if (name.equals("null"))
			value = null;
		else value = name;
		this.comment=text;
	}
	
	@Override
	public boolean equals(Object o) {
		//Normally, refValue instance are unique, if two references 
		//in the User are different then it is a use error that must be detected out of this equals
		
		if (o instanceof RefValue) {
			RefValue ref = (RefValue)o;
			// Both comment and value must match, so one value may appear twice with different
			// comments.
			if (Objects.equals(comment, ref.comment) && Objects.equals(value, ref.value)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void addCondition(String errorCond, String errorDiag) {
		condition = errorCond;
		diagnostic = errorDiag;
	}

	public boolean isInUse(LogicalParser parser) {
		// A null condition means always in use; otherwise the parser must not be null.
		if (condition != null && !parser.checkCondition(condition)) {
			return false;
		} else {
			return true;
		}
	}

}
