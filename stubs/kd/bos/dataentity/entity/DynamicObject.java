// Stand-in: a bill's or row's named values.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class DynamicObject {

    private final String entityName;

    private final Map<String, Object> values = new HashMap<>();

    /**
     * Unlike the platform's DynamicObject, built from a DynamicObjectType that declares its
     * properties, this one takes an entity name and name-value pairs and accepts any property
     * name.
     */
    public DynamicObject(String entityName, Object... namesAndValues) {
        this.entityName = entityName;
        for (int i = 0; i < namesAndValues.length; i += 2) {
            set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    public String getEntityName() {
        return entityName;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        return (String) get(name);
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    public long getLong(String name) {
        return (Long) get(name);
    }

    public BigDecimal getBigDecimal(String name) {
        return (BigDecimal) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name, key -> new DynamicObjectCollection());
    }

    public Object getPkValue() {
        return get("id");
    }

    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(entityName);
        values.forEach((name, value) -> copy.set(name, !(value instanceof DynamicObjectCollection) ? value
            : ((DynamicObjectCollection) value).stream().map(DynamicObject::copy).collect(Collectors.toCollection(DynamicObjectCollection::new))));
        return copy;
    }
}
