package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.WrongAccount;
import com.drarara.stuwork.daily.vo.WrongAccountVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 经费帮补账号维护 Mapper 接口
 *
 * @menu 经费帮补账号维护
 */
public interface WrongAccountMapper extends BaseMapper<WrongAccount> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param wrongAccount
	 * @return
	 */
	List<WrongAccountVO> selectWrongAccountPage(IPage page, @Param("query") WrongAccountVO wrongAccount);

	/**
	 * 获取经费补贴类型数据
	 * @return
	 */
	List<Map<String,String>> selectBonusTypeDict();
}
