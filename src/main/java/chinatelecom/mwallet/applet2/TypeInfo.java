/*
 * Holds one "typeInfo" entry's typeID and typeName, each set through a setter annotated with its
 * key.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;

@ResponseType(value = "typeInfo")
public class TypeInfo {
	public String getTypeID() {
		return typeID;
	}

	public String getTypeName() {
		return typeName;
	}

	@ResponseField(key = "typeID")
	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	@ResponseField(key = "typeName")
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Prints the name before the ID.
	 */
	@Override
	public String toString() {
		return "TypeInfo [typeName=" + typeName + ", typeID=" + typeID + "]";
	}

	private String typeID;

	private String typeName;
}
