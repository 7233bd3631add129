package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
 *
 */
public interface SubsidyItemMapper extends BaseMapper<SubsidyItem> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param subsidyItem
	 * @return
	 */
	List<SubsidyItemVO> selectSubsidyItemPage(IPage page, @Param("query") SubsidyItemVO subsidyItem);

	/**
	 * 获取所有补助项目及补助等级
	 *
	 * @return
	 */
	List<SupportItemGradeVO> getAllItemAndGrade();
}
