// Stand-in: a filter (=, in, not in) on stored rows.
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Predicate;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private Predicate<DynamicObject> predicate;

    public QFilter(String property, String cp, Object value) {
        // Only = and in are read, others act as not in; the platform's QFilter also takes >, < and
        // like.
        predicate = row -> {
            if ("=".equals(cp)) {
                return Objects.equals(row.get(property), value);
            }
            Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
            return values.contains(row.get(property)) == "in".equals(cp);
        };
    }

    public QFilter and(QFilter filter) {
        predicate = predicate.and(filter::test);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject row) {
        return predicate.test(row);
    }
}
