// Stand-in: the ids of the bills made from a bill.
package kd.tmc.fbp.common.helper;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcBotpHelper {

    public static Long[] getTargetBillIds(String sourceEntity, Long sourceBillId, String targetEntity) {
        QFilter filter = new QFilter("sourcebilltype", "=", sourceEntity).and("sourcebillid", "=", sourceBillId);
        return QueryServiceHelper.query(targetEntity, "id", filter.toArray()).stream()
            .map(bill -> bill.getLong("id")).toArray(Long[]::new);
    }
}
