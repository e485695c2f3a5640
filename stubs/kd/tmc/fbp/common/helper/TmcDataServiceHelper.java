// Stand-in: loads the first matching bill, or null.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcDataServiceHelper {

    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        return QueryServiceHelper.query(entityName, selectProperties, filters).stream().findFirst().orElse(null);
    }

    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return loadSingle(entityName, selectProperties, new QFilter("id", "=", pk).toArray());
    }
}
