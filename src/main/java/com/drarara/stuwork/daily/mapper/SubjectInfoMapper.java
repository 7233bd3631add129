package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.SubjectInfo;
import com.drarara.stuwork.daily.vo.SubjectInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目（课题）信息Mapper 接口
 *
 */
public interface SubjectInfoMapper extends BaseMapper<SubjectInfo> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param subjectInfo
	 * @return
	 */
	List<SubjectInfoVO> selectSubjectInfoPage(IPage page, @Param("query") SubjectInfoVO subjectInfo);

}
