package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.CompensateStudentDTO;
import com.drarara.stuwork.support.entity.CompensateStudent;
import com.drarara.stuwork.support.vo.CompensateStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 贫困生补助学生 Mapper 接口
 *
 */
public interface CompensateStudentMapper extends BaseMapper<CompensateStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param compensateStudent
	 * @return
	 */
	List<CompensateStudentVO> selectCompensateStudentPage(IPage page, @Param("query") CompensateStudentVO compensateStudent);

	/**
	 * 获取详情
	 * @param id
	 * @return
	 */
	CompensateStudentVO getCompensateDetail(Long id);

	/**
	 * 获取要录入的学生信息
	 */
	List<CompensateStudentDTO> getStudentInfo();

}
