/*
 * SAX calls these callbacks in document order: startDocument clears the result, startElement
 * either opens a province or adds a city to the open one, and endElement closes the province. The
 * province field is the only state carried between callbacks, and getDataList hands out the live
 * list, so reading it before the parse ends gives a partial result.
 */
package com.valdaren.mall.weight.wheelview;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for assets/area_data.xml: every &lt;province name=".."&gt; element becomes a
 * ProvinceModel and every &lt;city name=".."&gt; inside it a CityModel of that province.
 */
public class XmlParserHandler extends DefaultHandler {
    private List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() {
        // A new list on each parse lets one handler parse several documents, while a list returned
        // from an earlier parse keeps its old contents.
        provinceList = new ArrayList<>();
        province = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            // Matching is on qName, the raw element name; a missing name attribute gives a model
            // with a null name.
            province = new ProvinceModel(attributes.getValue("name"));
            provinceList.add(province);
        } else if ("city".equals(qName) && province != null) {
            province.getCityList().add(new CityModel(attributes.getValue("name")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("province".equals(qName)) {
            province = null;
        }
    }
}
