/*
 * Holds an enum value type as a map of elements keyed by string; both constructors tag the
 * inherited valueType field with ENUM so callers can test it before casting.
 */
package com.zendevo.zendevo.entity.tsl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnumType extends ValueType{
    private String type;
    private HashMap<String, Element> elements;
    private Expand expands;

    public EnumType(){
        super.valueType = ETSLValueType.ENUM;
    }

    /**
     * Copies the map's values into a new list in HashMap iteration order, which is unspecified,
     * and gives an empty list for a null map. The Element objects are shared, so changing one from
     * the list changes the map's entry.
     */
    public List<Element> getElementList(){
        List<Element> list = new ArrayList<>();
        if(elements != null){
            for (String key : elements.keySet()){
                list.add(elements.get(key));
            }
        }
        return list;
    }

    public HashMap<String, Element> getElements() {
        return elements;
    }

    public void setElements(HashMap<String, Element> elements) {
        this.elements = elements;
    }

    public EnumType(String type, HashMap<String, Element> elements, Expand expands) {
        this.type = type;
        this.elements = elements;
        this.expands = expands;
        super.valueType = ETSLValueType.ENUM;
    }
}
