/*
 * Converts DataReportTemplate entities into view objects by copying matching properties. build()
 * returns a new wrapper, and entityVO performs the conversion of one entity for the base wrapper.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.DataReportTemplate;
import com.drarara.stuwork.support.vo.DataReportTemplateVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class DataReportTemplateWrapper extends BaseEntityWrapper<DataReportTemplate, DataReportTemplateVO>  {

    public static DataReportTemplateWrapper build() {
        return new DataReportTemplateWrapper();
    }

    @Override
    public DataReportTemplateVO entityVO(DataReportTemplate dataReportTemplate) {
        // requireNonNull makes a null copy result throw NullPointerException instead of returning
        // null.
        DataReportTemplateVO dataReportTemplateVO = Objects.requireNonNull(BeanUtil.copy(dataReportTemplate, DataReportTemplateVO.class));

        return dataReportTemplateVO;
    }

}
