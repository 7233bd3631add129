package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.RetireStudentInfo;
import com.drarara.stuwork.support.vo.RetireStudentInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 离退学学生记录 Mapper 接口
 *
 */
public interface RetireStudentInfoMapper extends BaseMapper<RetireStudentInfo> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param retireStudentInfo
	 * @return
	 */
	List<RetireStudentInfoVO> selectRetireStudentInfoPage(IPage page, @Param("query") RetireStudentInfoVO retireStudentInfo);

}
