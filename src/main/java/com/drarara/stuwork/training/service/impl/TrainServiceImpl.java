/*
 * Service for training classes, whose paged list also resolves each class's teachers. After the
 * keyword is turned into "%key%", every returned row with a non-blank trainTeacher string has it
 * split into ids. Those ids are loaded from the expert library into trainTeacherList before the
 * rows are set on the page.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.Train;
import com.drarara.stuwork.training.mapper.TrainMapper;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.service.ITrainService;
import com.drarara.stuwork.training.vo.TrainVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 研修中心-学员培训管理 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class TrainServiceImpl extends BasicServiceImpl<TrainMapper, Train> implements ITrainService {
	private IExpertLibraryService expertLibraryService;

	@Override
	public IPage<TrainVO> selectTrainPage(IPage<TrainVO> page, TrainVO train) {
		if(StrUtil.isNotBlank(train.getQueryKey())){
			train.setQueryKey("%"+train.getQueryKey()+"%");
		}
		List<TrainVO> records = baseMapper.selectTrainPage(page, train);
		// 培训老师：专家库id，逗号分隔
		records.forEach(vo -> {
			if(StrUtil.isNotBlank(vo.getTrainTeacher())){
				// One listByIds query runs per row: for example, "11,25" becomes ids [11, 25] and
				// loads those two ExpertLibrary rows. Rows with a blank teacher string keep
				// trainTeacherList unset.
				vo.setTrainTeacherList(expertLibraryService.listByIds(Func.toLongList(vo.getTrainTeacher())));
			}
		});
		return page.setRecords(records);
	}

}
