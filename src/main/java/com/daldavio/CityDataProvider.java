/*
 * Builds a static three-level tree of named entries from the raw XML resource city_data, parsed
 * with dom4j. The first inner dict supplies a top-level order list and a per-entry child order
 * map. The second inner dict supplies the tree. init fills CITY_DATAS once and sorts the top level
 * and each entry's children by those lists, while grandchildren keep file order.
 */
package com.daldavio;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CityDataProvider {
    /**
     * One tree node: a name plus its ordered children; leaves keep an empty list.
     */
    public static class CityData {
        public String name;
        public List<CityData> childs = new ArrayList<>();
    }

    public static List<CityData> CITY_DATAS = new ArrayList<>();

    /**
     * Returns at once if the list already holds entries, so the file is never parsed twice. Any
     * exception is printed and swallowed, and entries added before the failure remain.
     */
    public static void init(Context context) {
        if (CITY_DATAS.size() != 0) {
            return;
        }

        CITY_DATAS.clear();

        try {
            SAXReader reader = new SAXReader();
            org.dom4j.Document doc;
            try (InputStream is = context.getResources().openRawResource(R.raw.city_data)) {
                doc = reader.read(is);
            }

            Element root = doc.getRootElement();
            // Expected layout: the root holds one dict, which holds at least two inner dicts, one
            // for ordering and one for the tree.
            Element mainElement = root.element("dict");
            List<Element> dictElements = mainElement.elements("dict");

            Element keyData = dictElements.get(0);

            // sort province
            List<String> sortData = new ArrayList<>();
            Map<String, List<String>> sortDataMap = new HashMap<>();

            List<Element> elements = keyData.elements();
            // The child at index 1 of the first dict lists the top-level names in display order.
            Element sortElement = elements.get(1);
            for (Iterator<Element> it = sortElement.elementIterator(); it.hasNext();) {
                Element element = it.next();
                sortData.add(element.getStringValue());
            }

            // sort city
            String key = null;
            // From index 2 on, each key starts an order list that the following array fills, so
            // every array must follow a key; key P, array [C2, C1] maps P to [C2, C1].
            for (int i = 2; i < elements.size(); ++i) {
                Element element = elements.get(i);
                if (element.getName().equals("key")) {
                    key = element.getStringValue();
                    sortDataMap.put(key, new ArrayList<String>());
                }

                if (element.getName().equals("array")) {
                    List<String> list = sortDataMap.get(key);
                    for (Iterator<Element> it = element.elementIterator(); it.hasNext();) {
                        list.add(it.next().getStringValue());
                    }
                }
            }

            CityData city = null;

            Element dataElement = dictElements.get(1);
            // Key children create top-level nodes, and the dict after each holds key and array
            // pairs: key P, dict {key C, array [D1, D2]} gives P > C > D1, D2.
            for (Iterator<Element> it = dataElement.elementIterator(); it.hasNext();) {
                Element element = it.next();

                if (element.getName().equals("key")) {
                    city = new CityData();
                    city.name = element.getStringValue();
                    CITY_DATAS.add(city);
                }

                if (element.getName().equals("dict")) {
                    CityData area = null;
                    Element areaElement = element;
                    for (Iterator<Element> it2 = areaElement.elementIterator(); it2.hasNext();) {
                        element = it2.next();

                        if (element.getName().equals("key")) {
                            area = new CityData();
                            area.name = element.getStringValue();
                            city.childs.add(area);
                        }

                        if (element.getName().equals("array")) {
                            Element arrayElement = element;
                            for (Iterator<Element> it3 = arrayElement.elementIterator(); it3.hasNext();) {
                                element = it3.next();

                                CityData data = new CityData();
                                data.name = element.getStringValue();
                                area.childs.add(data);
                            }
                        }
                    }
                }
            }

            // sort
            Collections.sort(CITY_DATAS, new Comparator<CityData>() {
                @Override
                public int compare(CityData city1, CityData city2) {
                    // indexOf gives -1 for unlisted names, so they sort first; with order [A, B],
                    // comparing B to A gives 1 - 0 = 1, so B follows A.
                    return sortData.indexOf(city1.name) - sortData.indexOf(city2.name);
                }
            });

            // Nodes without an order list or without children are left as parsed.
            for (final CityData city1 : CITY_DATAS) {
                final List<String> citySortData = sortDataMap.get(city1.name);
                if (citySortData != null && citySortData.size() != 0 && city1.childs != null && city1.childs.size() != 0) {
                    Collections.sort(city1.childs, new Comparator<CityData>() {
                        @Override
                        public int compare(CityData city1, CityData city2) {
                            return citySortData.indexOf(city1.name) - citySortData.indexOf(city2.name);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints depth then name, depth-first; show(0, CITY_DATAS) prints top-level names at depth 0.
     */
    static void show(int level, List<CityData> childs) {
        for (CityData data : childs) {
            System.out.println(level + " " + data.name);
            show(level + 1, data.childs);
        }
    }
}
