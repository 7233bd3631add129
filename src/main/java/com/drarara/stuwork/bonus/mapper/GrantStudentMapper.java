package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.GrantStudent;
import com.drarara.stuwork.bonus.vo.GrantStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生拟发放名单 Mapper 接口
 *
 */
public interface GrantStudentMapper extends BaseMapper<GrantStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param grantStudent
	 * @return
	 */
	List<GrantStudentVO> selectGrantStudentPage(IPage page, @Param("query") GrantStudentVO grantStudent);

}
