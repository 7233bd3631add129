/*
 * Serves report templates: a paged search whose comma-separated filters are expanded into lists,
 * deletion one id at a time with a count of successes and failures, and a two-level tree. The tree
 * roots are the template types from the data_report_template_type dictionary, and templates hang
 * under the type they name.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.drarara.stuwork.support.entity.DataReportTemplate;
import com.drarara.stuwork.support.mapper.DataReportTemplateMapper;
import com.drarara.stuwork.support.service.IDataReportTemplateService;
import com.drarara.stuwork.support.vo.DataReportTemplateVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据上报模板管理 服务实现类
 */
@Service
public class DataReportTemplateServiceImpl extends BasicServiceImpl<DataReportTemplateMapper, DataReportTemplate> implements IDataReportTemplateService {
	@Override
	public IPage<DataReportTemplateVO> selectDataReportTemplatePage(IPage<DataReportTemplateVO> page, DataReportTemplateVO dataReportTemplate) {
		// queryKey gets % on both sides for LIKE; ids and templateTypes are comma-separated
		// strings turned into lists, e.g. "1,2" becomes [1, 2].
		if(StrUtil.isNotBlank(dataReportTemplate.getQueryKey())){
			dataReportTemplate.setQueryKey("%"+dataReportTemplate.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(dataReportTemplate.getIds())){
			dataReportTemplate.setIdList(Func.toLongList(dataReportTemplate.getIds()));
		}
		if(StrUtil.isNotBlank(dataReportTemplate.getTemplateTypes())){
			dataReportTemplate.setTemplateTypeList(Func.toStrList(dataReportTemplate.getTemplateTypes()));
		}
		return page.setRecords(baseMapper.selectDataReportTemplatePage(page, dataReportTemplate));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is removed separately, so one failure does not stop the rest; e.g. three ids
		// with one failed removal report 2 deleted and 1 failed. An empty list reports 0 and 0,
		// and the trailing reason text is added even when nothing failed.
		int cntSuccess = 0;
		int cntFail = 0;
		for(Long id : ids){
			boolean res = delete(id);
			if(res){
				cntSuccess++;
			}else{
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "数据上报模板管理已被使用，不可删除"));
	}

	@Transactional
	boolean delete(Long id){
		return removeById(id);
	}

	@Override
	public List<TreeNode> tree() {
		List<TreeNode> treeVOList = new ArrayList<>();
		List<DictBiz> data_report_template_type = DictBizCache.getList("data_report_template_type");
		if (data_report_template_type != null && !data_report_template_type.isEmpty()) {
			// 第一步: 获取到的分类赋值给树型对象
			data_report_template_type.forEach(vo -> {
				TreeNode treeNode = new TreeNode();
				// Each dictionary entry becomes a root with parent 0, and its key doubles as id,
				// key and value, so every dictionary key must parse as a Long or Long.valueOf
				// throws.
				treeNode.setParentId(Long.valueOf("0"));
				treeNode.setTitle(vo.getDictValue());
				treeNode.setValue(Long.valueOf(vo.getDictKey()));
				treeNode.setId(Long.valueOf(vo.getDictKey()));
				treeNode.setKey(Long.valueOf(vo.getDictKey()));
				treeVOList.add(treeNode);
			});
			// 第二步: 第一步的树形对象,没有子对象，作为父元素赋值数据
			if (treeVOList != null && !treeVOList.isEmpty()) {
				// All templates are loaded once, and each one with a non-blank name goes under the
				// root whose key string equals its templateType.
				List<DataReportTemplate> list = this.list();
				if (list != null && !list.isEmpty()) {
					treeVOList.forEach(vo -> {
						for (DataReportTemplate dataReportTemplate : list) {
							String templateType = dataReportTemplate.getTemplateType();
							String templateName = dataReportTemplate.getTemplateName();
							Long id = dataReportTemplate.getId();
							if (StringUtils.isNotBlank(templateName) && vo.getKey().toString().equals(templateType) && vo.getChildren().stream().noneMatch(treeVO -> treeVO.getKey().toString().equals(templateType))) {
								TreeNode treeNode = new TreeNode();
								// The parent id is parsed from templateType, which here always
								// equals a numeric root key.
								treeNode.setParentId(Long.valueOf(templateType));
								treeNode.setTitle(templateName);
								treeNode.setValue(id);
								treeNode.setId(id);
								treeNode.setKey(id);
								vo.getChildren().add(treeNode);
							}
						}
					});
				}
			}
		}
		return treeVOList;
	}
}
