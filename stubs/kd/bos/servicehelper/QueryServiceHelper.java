// Stand-in: the database, as in-memory tables.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> TABLES = new HashMap<>();

    public static void save(DynamicObject bill) {
        TABLES.computeIfAbsent(bill.getEntityName(), name -> new LinkedHashMap<>()).put(bill.getPkValue(), bill.copy());
    }

    /**
     * Every stored field comes back whatever selectFields names; the platform's query returns only
     * the selected fields.
     */
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        TABLES.getOrDefault(entityName, Map.of()).values().stream()
            .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
            .forEach(row -> rows.add(row.copy()));
        return rows;
    }
}
