package gaf.mobile.util;

import static org.junit.Assert.assertEquals;

import com.drarivel.newsagency.bean.ThWelcome;
import com.drarivel.newsagency.bean.XhColumn;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class DataBeanHelperTest {

    /** A bean with primitive setters, a get method that takes a parameter and a getter that throws. */
    public static class Counter {
        private int count;
        private long total;

        public String getBroken() {
            throw new IllegalStateException("broken");
        }

        public String getPart(int index) {
            return "part" + index;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }
    }

    @Test
    public void map2BeanConvertsNumbersToTheSetterType() throws Exception {
        Map<String, Object> json = new HashMap<>();
        json.put("id", 7);
        json.put("menuId", "2");
        json.put("title", "要闻");
        XhColumn column = new XhColumn();
        column.setUrl("kept");
        DataBeanHelper.Map2Bean(json, column);
        assertEquals(Long.valueOf(7), column.getId());
        assertEquals(Long.valueOf(2), column.getMenuId());
        assertEquals("要闻", column.getTitle());
        assertEquals("a key missing from the map leaves the field", "kept", column.getUrl());

        ThWelcome welcome = new ThWelcome();
        DataBeanHelper.Map2Bean(Map.of("rank", 3L), welcome);
        assertEquals(Integer.valueOf(3), welcome.getRank());

        // strings reach primitive setters as numbers too
        Counter counter = new Counter();
        DataBeanHelper.Map2Bean(Map.of("count", "5", "total", "12"), counter);
        assertEquals(5, counter.getCount());
        assertEquals(12L, counter.getTotal());
    }

    @Test
    public void bean2MapTakesGettersSkippingClassAndNulls() throws Exception {
        XhColumn column = new XhColumn();
        column.setId(7L);
        column.setTitle("要闻");
        Map<String, Object> map = new HashMap<>();
        DataBeanHelper.Bean2Map(column, map);
        assertEquals(Map.of("id", 7L, "title", "要闻"), map);
    }

    @Test
    public void aGetMethodWithParametersOrAThrowingGetterLosesOnlyItsOwnProperty() throws Exception {
        Counter counter = new Counter();
        counter.setCount(5);
        counter.setTotal(12L);
        Map<String, Object> map = new HashMap<>();
        DataBeanHelper.Bean2Map(counter, map);
        assertEquals(Map.of("count", 5, "total", 12L), map);
        Map<String, String> strings = new HashMap<>();
        DataBeanHelper.Bean2StringMap(counter, strings);
        assertEquals(Map.of("count", "5", "total", "12"), strings);
    }
}
