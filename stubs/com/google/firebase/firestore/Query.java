// Stand-in for Firebase Firestore (not served by any registry here): an in-memory document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
  public enum Direction { ASCENDING, DESCENDING }

  final FirebaseFirestore db;
  final String path;
  private final List<Object[]> filters;
  private final List<Object[]> orders;
  private final long limit;

  Query(FirebaseFirestore db, String path, List<Object[]> filters, List<Object[]> orders, long limit) {
    this.db = db;
    this.path = path;
    this.filters = filters;
    this.orders = orders;
    this.limit = limit;
  }

  private Query where(String field, String op, Object value) {
    List<Object[]> f = new ArrayList<>(filters);
    f.add(new Object[] {field, op, Mapper.toValue(value)});
    return new Query(db, path, f, orders, limit);
  }

  public Query whereEqualTo(String field, Object value) { return where(field, "==", value); }

  public Query whereNotEqualTo(String field, Object value) { return where(field, "!=", value); }

  public Query whereLessThanOrEqualTo(String field, Object value) { return where(field, "<=", value); }

  public Query whereGreaterThanOrEqualTo(String field, Object value) { return where(field, ">=", value); }

  public Query orderBy(String field) { return orderBy(field, Direction.ASCENDING); }

  public Query orderBy(String field, Direction direction) {
    List<Object[]> o = new ArrayList<>(orders);
    o.add(new Object[] {field, direction});
    return new Query(db, path, filters, o, limit);
  }

  /**
   * Unchecked here, so limit(0) gives an empty result; the real method rejects values below one.
   */
  public Query limit(long limit) { return new Query(db, path, filters, orders, limit); }

  public Task<QuerySnapshot> get() { return Tasks.forResult(run()); }

  public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
    return db.listen(this::run, listener);
  }

  private QuerySnapshot run() {
    List<Object[]> sort = new ArrayList<>(orders);
    for (Object[] f : filters) if (sort.isEmpty() && !f[1].equals("==")) sort.add(new Object[] {f[0], Direction.ASCENDING});
    List<QueryDocumentSnapshot> docs = new ArrayList<>();
    for (Map.Entry<String, Map<String, Object>> e : db.docs.subMap(path + "/", path + "0").entrySet()) {
      String id = e.getKey().substring(path.length() + 1);
      if (!id.contains("/") && matches(e.getValue(), sort)) docs.add(new QueryDocumentSnapshot(id, e.getValue()));
    }
    // Ties keep ascending id order, as the sort is stable over the id-sorted map; the real query
    // breaks ties by id in the last orderBy's direction.
    docs.sort((a, b) -> {
      for (Object[] o : sort) {
        int c = order(a.data.get(o[0]), b.data.get(o[0]));
        if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
      }
      return 0;
    });
    return new QuerySnapshot(docs.subList(0, (int) Math.min(limit, docs.size())));
  }

  private boolean matches(Map<String, Object> data, List<Object[]> sort) {
    for (Object[] o : sort) if (!data.containsKey(o[0])) return false;
    for (Object[] f : filters) {
      if (!data.containsKey(f[0])) return false;
      Object v = data.get(f[0]);
      Integer c = compare(v, f[2]);
      boolean ok;
      switch ((String) f[1]) {
        case "==": ok = Objects.equals(v, f[2]) || c != null && c == 0; break;
        case "!=": ok = v != null && !(Objects.equals(v, f[2]) || c != null && c == 0); break;
        case "<=": ok = c != null && c <= 0; break;
        default: ok = c != null && c >= 0;
      }
      if (!ok) return false;
    }
    return true;
  }

  /** Null when the values are of types that do not compare. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Integer compare(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
    return null;
  }

  private static int order(Object a, Object b) {
    Integer c = compare(a, b);
    if (c != null) return c;
    // Lists and maps of the same class compare as equal here; the real query orders them element
    // by element.
    return (a == null ? "" : a.getClass().getName()).compareTo(b == null ? "" : b.getClass().getName());
  }
}
