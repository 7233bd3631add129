package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.TrainSubject;
import com.drarara.stuwork.training.vo.TrainSubjectVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 课题信息表 Mapper 接口
 *
 */
public interface TrainSubjectMapper extends BaseMapper<TrainSubject> {

	/**
	 * 自定义分页
	 * @param page
	 * @param trainSubjectVO
	 * @return
	 */
	List<TrainSubjectVO> selectTrainSubjectPage(IPage page, @Param("query") TrainSubjectVO trainSubjectVO);

}
