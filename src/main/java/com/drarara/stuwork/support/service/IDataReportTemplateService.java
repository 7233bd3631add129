package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.DataReportTemplate;
import com.drarara.stuwork.support.vo.DataReportTemplateVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;

/**
 * 报表模板 服务类
 *
 */
public interface IDataReportTemplateService extends BasicService<DataReportTemplate> {

	/**
	 * 分页查询报表模板
	 *
	 * @param page               分页对象
	 * @param dataReportTemplate 查询对象
	 * @return IPage<DataReportTemplateVO>
	 */
	IPage<DataReportTemplateVO> selectDataReportTemplatePage(IPage<DataReportTemplateVO> page, DataReportTemplateVO dataReportTemplate);

	/**
	 * 删除报表模板
	 *
	 * @param ids
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 获取树形结构
	 */
	List<TreeNode> tree();

}
