package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusTemplate;
import com.drarara.stuwork.bonus.vo.BonusTemplateVO;

import java.util.List;
import java.util.Map;

/**
 * 评定项目附件信息 Mapper 接口
 */
public interface BonusTemplateMapper extends BaseMapper<BonusTemplate> {

	/**
	 * 分页 评定项目附件信息
	 *
	 * @param page
	 * @param bonusTemplate
	 * @return
	 */
	List<BonusTemplateVO> selectBonusTemplatePage(IPage page, BonusTemplateVO bonusTemplate);

	/**
	 * 批量项目id逻辑删除
	 * @param params
	 */
	void logicalRemoveByBonusTypeId(Map<String, Object> params);

}
