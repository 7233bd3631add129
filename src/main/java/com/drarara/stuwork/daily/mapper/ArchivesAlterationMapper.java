package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ArchivesAlteration;
import com.drarara.stuwork.daily.vo.ArchivesAlterationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生档案 Mapper 接口
 *
 */
public interface ArchivesAlterationMapper extends BaseMapper<ArchivesAlteration> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<ArchivesAlterationVO> selectArchivesAlterationPage(IPage page, @Param("query") ArchivesAlterationVO query);



}
