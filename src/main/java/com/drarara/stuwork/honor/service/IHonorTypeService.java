package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.dto.HonorTypeDTO;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.excel.template.ExportHonorTypeTemplate;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 */
public interface IHonorTypeService extends BasicService<HonorType> {

	/**
	 * 自定义列表查询
	 *
	 * @param honorTypeVO
	 * @return
	 */
	List<HonorType> selectHonorTypeList(HonorTypeVO honorTypeVO);

	/**
	 * 自定义分页查询
	 *
	 * @param page
	 * @param honorTypeVO
	 * @return
	 */
	IPage<HonorTypeVO> selectHonorTypePage(IPage<HonorTypeVO> page, HonorTypeVO honorTypeVO);

	/**
	 * 新增或修改
	 *
	 * @param honorTypeVO
	 * @return
	 */
	HonorType saveHonorTypeAndSubTable(HonorTypeVO honorTypeVO);

	/**
	 * 修改
	 *
	 * @param honorTypeVO
	 * @return
	 */
	HonorType updateHonorTypeVO(HonorTypeVO honorTypeVO);

	/**
	 * 通过唯一标识 ID 集合删除
	 *
	 * @param idList
	 * @return
	 */
	R removeByIds(List<Long> idList);

    /**
     * 获取从表数据
     *
     * @param honorType
     * @return
     */
    HonorTypeVO selectHonorTypeVODetail(HonorType honorType);

	/**
	 * 获取全部启用评奖评优数据
	 *
	 * @return
	 */
	List<HonorType> getAllEnableData();

	/**
	 * 导出数据
	 * @param honorTypeVO
	 * @return
	 */
	List<ExportHonorTypeTemplate> getExportData(HonorTypeVO honorTypeVO);

	/**
	 * 获取全部评奖评优数据
	 * @param page
	 * @param honorTypeVO
	 * @return
	 */
	IPage<HonorTypeVO> getAllHonorType(IPage<HonorTypeVO> page, HonorTypeVO honorTypeVO);

	/**
	 * 通过荣誉名称获取荣誉信息
	 *
	 * @param honorName
	 * @return
	 */
	HonorType getHonorByName(String honorName);

	/**
	 * Answers only yes or no. A caller that needs the number of relations must query the mapper
	 * count instead.
	 */
	boolean isUsed(Long id);

	/**
	 * Arguments follow the mapper's order: studentNo, schoolYear, then acquiredHonorIds.
	 */
	List<HonorType> getStudentAcquired(String studentNo, String schoolYear, List<Long> acquiredHonorIds);

	/**
	 * honorType is a String, not the Long id used by isUsed.
	 */
	List<HonorType> getHonorsByHonorType(String honorType);

	/**
	 * 获取全部未被删除的评奖评优名称
	 * @param honorTypeVO
	 * @return
	 */
	List<HonorTypeVO> selectHonorTypeVOList(HonorTypeVO honorTypeVO);

	/**
	 * 根据荣誉类型id获取荣誉类型名称
	 *
	 * @param list
	 * @return
	 */
	List<HonorTypeDTO> getHonorTypeForApproveLimit(List<String> list);
}
