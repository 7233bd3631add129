package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SpecialGroups;
import com.drarara.stuwork.support.vo.SpecialGroupsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 特殊群体 Mapper 接口
 */
public interface SpecialGroupsMapper extends BaseMapper<SpecialGroups> {

	/**
	 * 自定义分页 特殊群体学生信息
	 *
	 * @param page      分页对象
	 * @param queryVO   查询条件
	 * @return list
	 */
	List<SpecialGroupsVO> selectSpecialGroupsPage(IPage page, @Param("query") SpecialGroupsVO queryVO);
}
