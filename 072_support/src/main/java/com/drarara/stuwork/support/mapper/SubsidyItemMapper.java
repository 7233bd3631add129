/*
 * Declares MyBatis queries for subsidy items alongside BaseMapper's CRUD. One is a page listing
 * paged by MyBatis-Plus through its IPage argument, and another is an unpaged list of items with
 * their grades.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生补助项目 Mapper 接口
 *
 * 
 */
public interface SubsidyItemMapper extends BaseMapper<SubsidyItem> {

	List<SubsidyItemVO> selectSubsidyItemPage(IPage page, @Param("query") SubsidyItemVO subsidyItem);

	List<SupportItemGradeVO> getAllItemAndGrade();


    List<String> isRetireSoldier(@Param("studentNo")String studentNo);

}
