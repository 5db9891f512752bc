package gaf.mobile.util;

import static org.junit.Assert.assertEquals;

import com.drarivel.newsagency.bean.ThWelcome;
import com.drarivel.newsagency.bean.XhColumn;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class DataBeanHelperTest {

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
}
