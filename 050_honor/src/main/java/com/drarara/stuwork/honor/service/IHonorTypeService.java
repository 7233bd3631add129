package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.excel.template.ExportHonorTypeTemplate;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 获奖类型 服务类
 * 
 */
public interface IHonorTypeService extends BasicService<HonorType> {

	/**
	 * 获奖类型 列表
	 *
	 * @param honorType
	 * @return
	 */
	List<HonorType> selectHonorTypeList(HonorTypeVO honorType);

	/**
	 * 获奖类型 分页
	 *
	 * @param page
	 * @param honorType
	 * @return
	 */
	IPage<HonorTypeVO> selectHonorTypePage(IPage<HonorTypeVO> page, HonorTypeVO honorType);

	/**
	 * 综合保存(保存获奖类型和组件配置)
	 *
	 * @param honorType
	 * @return
	 */
	boolean saveHonorTypeAndSubTable( HonorTypeVO honorType);

	/**
	 * 综合更新(更新获奖类型和组件配置)
	 *
	 * @param honorType
	 * @return
	 */
	boolean updateHonorTypeVO(HonorTypeVO honorType);

	/**
	 * 综合删除(删除获奖类型与组件配置)
	 *
	 * @param ids
	 * @return
	 */
	R removeByIds(List<Long> ids);

	/**
	 * 详情
	 * @param honorType
	 * @return
	 */
	HonorTypeVO selectHonorTypeVODetail(HonorType honorType);

	/**
	 * 获取所有的可用数据
	 * @return
	 */
	List<HonorType> getAllEnableData();

	/**
	 * 获奖类型 导出Excel
	 * @param honorType
	 * @return
	 */
	List<ExportHonorTypeTemplate> getExportData(HonorTypeVO honorType);

	/**
	 * 分页获取未删除的获奖类型
	 * @param page
	 * @param honorType
	 * @return
	 */
	IPage<HonorTypeVO> getAllHonorType(IPage<HonorTypeVO> page, HonorTypeVO honorType);

	/**
	 * 通过名称获取获奖类型
	 * @param name
	 * @return
	 */
	HonorType getHonorByName(String name);

	/**
	 * 判断类型是否被获奖批次使用过
	 *
	 * @param id
	 * @return
	 */
	boolean isUsed(Long id);
}
