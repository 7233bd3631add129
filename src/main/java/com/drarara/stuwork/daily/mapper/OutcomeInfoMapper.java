package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.OutcomeInfo;
import com.drarara.stuwork.daily.vo.OutcomeInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 收入情况Mapper 接口
 *
 */
public interface OutcomeInfoMapper extends BaseMapper<OutcomeInfo> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param outcomeInfo
	 * @return
	 */
	List<OutcomeInfoVO> selectOutcomeInfoPage(IPage page, @Param("query") OutcomeInfoVO outcomeInfo);

}
