/*
 * Maps social-support items through MyBatis-Plus. It adds a paged listing, an item-with-grade
 * listing, and a lookup of items filtered by a grade string.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SocialItem;
import com.drarara.stuwork.support.vo.SocialItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SocialItemMapper extends BaseMapper<SocialItem> {
	List<SocialItemVO> selectSocialItemPage(IPage page,@Param("query") SocialItemVO socialItem);

	List<SupportItemGradeVO> getAllItemAndGrade();

	/**
	 * The grade is matched as a String under the name "grade".
	 */
	List<SocialItemVO> getSupportItemsByGrade(@Param("grade") String grade);
}
