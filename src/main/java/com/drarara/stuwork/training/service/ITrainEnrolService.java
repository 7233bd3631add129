package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.TrainEnrol;
import com.drarara.stuwork.training.excel.templetment.TrainEnrolTemplate;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;
import com.drarara.stuwork.training.vo.TrainEnrolVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 培训登记 服务类
 *
 */
public interface ITrainEnrolService extends BasicService<TrainEnrol> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param trainEnrol
	 * @return
	 */
	IPage<TrainEnrolVO> selectTrainEnrolPage(IPage<TrainEnrolVO> page, TrainEnrolVO trainEnrol);

	/**
	 * 保存或更新
	 * @param   entity
	 * @return
	 */
	boolean saveOrUpdate(TrainEnrolVO entity);

	/**
	 * 根据主键查询
	 * @param trainEnrolVO
	 * @return
	 */
	ExpertLibraryVO getTrainEnrolView(TrainEnrolVO trainEnrolVO);

	/**
	 * Excel导入帮助
	 * @return
	 */
	List<TrainEnrolTemplate> getExcelImportHelp();

	/**
	 * 导入Excel文件
	 * @param templateList
	 * @param user
	 * @return
	 */
	boolean importExcel(List<TrainEnrolTemplate> templateList, BladeUser user);

    /**
     * 查询培训登记列表
     * @param trainEnrolVO
     * @return
     */
	List<TrainEnrolVO> getTrainEnrolList(TrainEnrolVO trainEnrolVO);
}
