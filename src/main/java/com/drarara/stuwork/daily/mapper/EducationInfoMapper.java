package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.EducationInfo;
import com.drarara.stuwork.daily.vo.EducationInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生教育情况Mapper 接口
 *
 */
public interface EducationInfoMapper extends BaseMapper<EducationInfo> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param educationInfo
	 * @return
	 */
	List<EducationInfoVO> selectEducationInfoPage(IPage page, @Param("query") EducationInfoVO educationInfo);

}
